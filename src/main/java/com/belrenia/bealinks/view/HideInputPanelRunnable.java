/*
 * Hides the emotion and tools panels and calls switchVoiceMode with true, where the two show
 * runnables pass false.
 */
package com.belrenia.bealinks.view;

class HideInputPanelRunnable implements Runnable {
    final ChatBottomView chatBottomView;

    HideInputPanelRunnable(ChatBottomView chatBottomView) {
        this.chatBottomView = chatBottomView;
    }

    @Override
    public void run() {

        chatBottomView.setEmotionVisible(false);
        chatBottomView.setToolsVisible(false);
        ChatBottomView.switchVoiceMode(chatBottomView, true);

    }
}
