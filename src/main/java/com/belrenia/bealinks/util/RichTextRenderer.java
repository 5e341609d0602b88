package com.belrenia.bealinks.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Knows the face codes ("[微笑]", ...) that chat text carries and draws them as pictures. The
 * picture of the n-th face (from 1) is the drawable "face_n"; a face without a picture stays
 * text.
 */
public class RichTextRenderer {

    private static final String[] FACE_NAMES = {
            "微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "睡", "大哭",
            "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过", "酷", "冷汗", "抓狂", "吐",
            "偷笑", "可爱", "白眼", "傲慢", "饥饿", "困", "惊恐", "流汗", "憨笑", "大兵",
            "奋斗", "咒骂", "疑问", "嘘", "晕", "折磨", "衰", "骷髅", "敲打", "再见"
    };

    private static RichTextRenderer instance;

    private final Context context;

    /**
     * Face code, e.g. "[微笑]", to its drawable id; 0 when there is no picture for it.
     */
    private final Map<String, Integer> faces = new LinkedHashMap<String, Integer>();

    private RichTextRenderer(Context context) {
        this.context = context;
        for (int i = 0; i < FACE_NAMES.length; i++) {
            // getIdentifier gives 0 when there is no drawable "face_n". The code is still stored,
            // so isFaceCode stays true but the face stays text.
            int resId = context.getResources().getIdentifier("face_" + (i + 1), "drawable",
                    context.getPackageName());
            // The LinkedHashMap keeps the order of FACE_NAMES, which getFaceCodes hands to the
            // panel.
            faces.put("[" + FACE_NAMES[i] + "]", resId);
        }
    }

    public static synchronized RichTextRenderer getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the instance holds no activity; only the
            // first caller's context is used.
            instance = new RichTextRenderer(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isFaceCode(String code) {
        return faces.containsKey(code);
    }

    /**
     * Every face code, in the order of the emotion panel.
     */
    public List<String> getFaceCodes() {
        return new ArrayList<String>(faces.keySet());
    }

    /**
     * text with every face code that has a picture replaced by the picture, drawn at scale times
     * its own size.
     */
    public CharSequence renderFaces(CharSequence text, float scale) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // Positions found in str are the same in sb, as both come from the same text.
        String str = text.toString();
        int start = str.indexOf('[');
        while (start >= 0) {
            // The search runs from start, so "[a[微笑]" first gives "[a[微笑]", which is no face; the
            // next '[' then finds "[微笑]".
            int end = str.indexOf(']', start);
            if (end < 0) {
                // Without a ']' after this point, no later code can be closed either.
                break;
            }
            String code = str.substring(start, end + 1);
            Integer resId = faces.get(code);
            if (resId != null && resId != 0) {
                Drawable d = context.getResources().getDrawable(resId);
                // The size is scaled and cut to whole pixels: a 48-pixel face at scale 0.5 is
                // drawn 24 by 24.
                d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * scale), (int) (d.getIntrinsicHeight() * scale));
                sb.setSpan(new ImageSpan(d), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // After a face, the search goes on after its ']' so its characters are not looked
                // at again.
                start = str.indexOf('[', end + 1);
            } else {
                start = str.indexOf('[', start + 1);
            }
        }
        return sb;
    }
}
