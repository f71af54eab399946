// Stand-in for RichEditor (jp.wasabeef.richeditor, a WebView HTML editor): an editable text view that keeps the HTML it
// is given and hands it back; typing, the format commands and inserted images rewrite that HTML, and undo steps back.
package jp.wasabeef.richeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Deque;

public class RichEditor extends FrameLayout {
    private static final float[] HEADING_SIZES = {2f, 1.5f, 1.17f, 1f, 0.83f, 0.67f};
    private final EditText edit;
    private final Deque<String> history = new ArrayDeque<>();
    private String html = "";
    private boolean rendering;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        edit = new EditText(context);
        edit.setBackground(null);
        edit.setGravity(Gravity.TOP | Gravity.START);
        addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        edit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                if (!rendering) change(toHtml());
            }
        });
    }

    public void setHtml(String contents) {
        html = contents == null ? "" : contents;
        render();
    }

    public String getHtml() {
        return html;
    }

    public void setEditorFontSize(int px) {
        edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, px);
    }

    public void setEditorFontColor(int color) {
        edit.setTextColor(color);
    }

    public void setPlaceholder(String placeholder) {
        edit.setHint(placeholder);
    }

    public void setInputEnabled(Boolean inputEnabled) {
        edit.setFocusable(inputEnabled);
        edit.setFocusableInTouchMode(inputEnabled);
        edit.setClickable(inputEnabled);
        edit.setLongClickable(inputEnabled);
        edit.setCursorVisible(inputEnabled);
    }

    public void focusEditor() {
        edit.requestFocus();
    }

    public void undo() {
        if (history.isEmpty()) return;
        html = history.pop();
        render();
    }

    public void setBold() { format(new StyleSpan(Typeface.BOLD), false); }

    public void setItalic() { format(new StyleSpan(Typeface.ITALIC), false); }

    public void setUnderline() { format(new UnderlineSpan(), false); }

    public void setStrikeThrough() { format(new StrikethroughSpan(), false); }

    public void setTextColor(int color) { format(new ForegroundColorSpan(color), false); }

    public void setBullets() { format(new BulletSpan(), true); }

    public void setBlockquote() { format(new QuoteSpan(), true); }

    public void setHeading(int heading) {
        if (heading < 1 || heading > HEADING_SIZES.length) return;
        format(new RelativeSizeSpan(HEADING_SIZES[heading - 1]), true);
    }

    public void insertImage(String url, String alt) {
        change(html + "<img src=\"" + url + "\" alt=\"" + alt + "\" />");
        render();
    }

    /** Applies a span to the selection, or to the whole paragraphs it touches; an empty selection changes nothing. */
    private void format(Object span, boolean paragraph) {
        Editable text = edit.getText();
        int start = Math.min(edit.getSelectionStart(), edit.getSelectionEnd());
        int end = Math.max(edit.getSelectionStart(), edit.getSelectionEnd());
        if (start < 0) return;
        if (paragraph) {
            start = start == 0 ? 0 : TextUtils.lastIndexOf(text, '\n', start - 1) + 1;
            int nl = TextUtils.indexOf(text, '\n', end);
            end = nl < 0 ? text.length() : nl + 1;
        }
        if (start == end) return;
        rendering = true;
        text.setSpan(span, start, end, paragraph ? Spanned.SPAN_PARAGRAPH : Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rendering = false;
        change(toHtml());
    }

    private String toHtml() {
        return Html.toHtml(edit.getText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
    }

    private void change(String next) {
        history.push(html);
        html = next;
    }

    private void render() {
        rendering = true;
        edit.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        rendering = false;
    }
}
