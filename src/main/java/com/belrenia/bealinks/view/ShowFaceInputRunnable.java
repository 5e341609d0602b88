/*
 * Hides the emotion panel, shows the tools panel and calls switchVoiceMode with false.
 */
package com.belrenia.bealinks.view;

class ShowFaceInputRunnable implements Runnable {
    final ChatBottomView chatBottomView;

    ShowFaceInputRunnable(ChatBottomView chatBottomView) {
        this.chatBottomView = chatBottomView;
    }

    @Override
    public void run() {
        chatBottomView.setEmotionVisible(false);
        chatBottomView.setToolsVisible(true);
        ChatBottomView.switchVoiceMode(chatBottomView, false);
    }
}
