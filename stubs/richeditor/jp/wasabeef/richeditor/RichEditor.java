// Stand-in for RichEditor (jp.wasabeef): a WebView that shows the HTML it is given and hands it back;
// the editor's font, colour and placeholder settings style the page.
package jp.wasabeef.richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class RichEditor extends WebView {
    private String html;
    private String placeholder = "";
    private int fontSize = 16;
    private int fontColor = 0xFF000000;
    private boolean inputEnabled = true;

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        render();
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String contents) {
        html = contents;
        render();
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        render();
    }

    public void setEditorFontSize(int px) {
        fontSize = px;
        render();
    }

    public void setEditorFontColor(int color) {
        fontColor = color;
        render();
    }

    public void setInputEnabled(Boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
        render();
    }

    private void render() {
        String body = html == null || html.isEmpty()
                ? "<span style=\"color:#999999\">" + placeholder + "</span>" : html;
        loadDataWithBaseURL(null, "<body contenteditable=\"" + inputEnabled + "\" style=\"font-size:" + fontSize
                + "px;color:#" + String.format("%06X", fontColor & 0xFFFFFF) + "\">" + body + "</body>",
                "text/html", "UTF-8", null);
    }
}
