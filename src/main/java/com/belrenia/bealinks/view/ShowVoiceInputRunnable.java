/*
 * Shows the emotion panel, hides the tools panel and calls switchVoiceMode with false.
 */
package com.belrenia.bealinks.view;

class ShowVoiceInputRunnable implements Runnable {
    final ChatBottomView chatBottomView;

    ShowVoiceInputRunnable(ChatBottomView chatBottomView) {
        this.chatBottomView = chatBottomView;
    }

    @Override
    public void run() {
        chatBottomView.setEmotionVisible(true);
        chatBottomView.setToolsVisible(false);
        ChatBottomView.switchVoiceMode(chatBottomView, false);
    }
}
