// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview): picks one option per level, each
// level drawn from the choice above it; here a list dialog per level, shown in turn.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.b.a_2;
import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<T> level1;
    private List<? extends List<T>> level2;
    private List<? extends List<? extends List<T>>> level3;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<T> options1, List<? extends List<T>> options2, List<? extends List<? extends List<T>>> options3) {
        level1 = options1;
        level2 = options2;
        level3 = options3;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void show() {
        if (level2 == null) {
            // The view is null here; the library passes the clicked submit view.
            choose(level1, o1 -> listener.onOptionsSelect(o1, 0, 0, null));
            return;
        }
        choose(level1, o1 -> choose(level2.get(o1), o2 -> choose(level3.get(o1).get(o2),
                o3 -> listener.onOptionsSelect(o1, o2, o3, null))));
    }

    private interface Chosen {
        void on(int index);
    }

    private void choose(List<? extends T> options, Chosen next) {
        List<String> names = new ArrayList<>();
        for (T option : options) names.add(option instanceof a_2 ? ((a_2) option).getPickerViewText() : String.valueOf(option));
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(names.toArray(new String[0]), (d, which) -> next.on(which)).show();
    }
}
