package com.belrenia.bealinks.util;

/**
 * Shortens message text for the one-line previews of the message lists.
 */
public class HtmlTextUtil {

    /**
     * Longer text is cut after this many characters and ends with "…".
     */
    private static final int MAX_PREVIEW_LENGTH = 100;

    /**
     * text cut to MAX_PREVIEW_LENGTH characters; with showFaces the face codes in it are drawn as
     * their pictures at faceScale times their own size (see RichTextRenderer). A null text gives
     * "".
     */
    public static CharSequence truncateHtmlText(String text, boolean showFaces, float faceScale) {
        if (text == null) {
            return "";
        }
        if (text.length() > MAX_PREVIEW_LENGTH) {
            // A face code cut in half would stay text, so the cut goes before its "[".
            int cut = MAX_PREVIEW_LENGTH;
            int open = text.lastIndexOf('[', cut - 1);
            if (open >= 0 && text.indexOf(']', open) >= cut) {
                cut = open;
            }
            text = text.substring(0, cut) + "…";
        }
        if (!showFaces) {
            return text;
        }
        return RichTextRenderer.getInstance(AppUtils.getApp()).renderFaces(text, faceScale);
    }
}
