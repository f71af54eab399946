// Stand-in for Android-PickerView's IPickerViewData (com.contrarywind), under the name its callers use:
// an item that a picker shows by its text.
package com.contrarywind.b;

public interface a_2 {
    String getPickerViewText();
}
