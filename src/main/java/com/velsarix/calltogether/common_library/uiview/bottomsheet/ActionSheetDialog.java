/*
 * Builds a bottom sheet that shows tappable items as a list or a grid above one positive button,
 * hosted in an ActionSheetWrapperDialog. The constructor inflates the shared layout, fills its
 * ViewStub with a list or grid view according to the sheet type, and registers itself for both
 * item and button clicks. The setters then supply the title, button text and adapter. Builder
 * collects these values and applies them in build(), wrapping plain items in
 * ActionSheetItemAdapter when no adapter is given. A tap on an item or on the button is passed to
 * the ActionSheetListener and closes the dialog.
 */
package com.velsarix.calltogether.common_library.uiview.bottomsheet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Helper class for creating a bottom action sheet dialog.
 */
public class ActionSheetDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The wrapper dialog that hosts contentView; the constructor hands contentView to it, and
     * show() and both click handlers act on it.
     */
    private ActionSheetWrapperDialog dialog;
    private Context context;

    private View contentView;
    private TextView titleView;
    private AbsListView listView;
    private Button positiveButton;

    // 1 = list sheet, 2 = grid sheet
    private int sheetType;

    private BaseAdapter adapter;

    /**
     * Package-private and may be null; both click handlers check it before calling it.
     */
    ActionSheetListener listener;

    /**
     * Only types 1 and 2 give the stub a layout before it is inflated. A grid sheet starts with
     * four columns until setGridColumns changes that.
     */
    public ActionSheetDialog(Context context, int type){
        this.context = context;
        dialog = new ActionSheetWrapperDialog(context);
        contentView = View.inflate(context, R.layout.bottom_action_sheet_list, null);
        titleView = ((TextView)contentView.findViewById(R.id.bottom_sheet_title));
        ViewStub stub = (ViewStub)contentView.findViewById(R.id.bottom_sheet_stub);
        sheetType = type;
        switch (type){
            case 1:
                stub.setLayoutResource(R.layout.bottom_sheet_list_view);
                break;
            case 2:
                stub.setLayoutResource(R.layout.bottom_sheet_grid_view);
                break;
        }
        // inflate() replaces the stub with the chosen layout and returns that layout's root. The
        // root is cast to AbsListView so the list and the grid share the adapter and click wiring
        // below.
        listView = (AbsListView)stub.inflate();
        if(listView instanceof GridView)
            ((GridView)listView).setNumColumns(4);
        listView.setOnItemClickListener(this);
        positiveButton = (Button)contentView.findViewById(R.id.bottom_sheet_positive);
        positiveButton.setOnClickListener(this);
        dialog.setContentView(contentView);
    }

    /**
     * Set how many columns of action items will appear. Only
     * works in the grid action sheet.
     * @param columns number of columns
     */
    public void setGridColumns(int columns){
        // The GridView cast is reached only for type 2, the grid layout; on a list sheet this call
        // does nothing.
        if(sheetType == 2)
            ((GridView)listView).setNumColumns(columns);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener gets the tapped position, an index into the current adapter, before the
        // dialog is dismissed.
        if(listener != null)
            listener.onActionClick(position);
        dialog.dismiss();
    }

    public void show(){
        dialog.show();
    }

    public void setTitle(String title){
        titleView.setText(title);
        // A null or empty title hides the title row, so a Builder with no title leaves it GONE.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setAdapter(BaseAdapter adapter){
        this.adapter = adapter;
        listView.setAdapter(this.adapter);
    }

    public void setPositiveButtonText(String text){
        positiveButton.setText(text);
    }

    public void setListener(ActionSheetListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Unlike onItemClick, this dismisses first and only then notifies the listener.
        dialog.dismiss();
        if(listener != null){
            listener.onPositiveButtonClick();
        }
    }

    public interface ActionSheetListener{
        public void onActionClick(int position);
        public void onPositiveButtonClick();
    }

    /**
     * Shows each item's toString() in a bottom_sheet_item row, with an optional text color chosen
     * per position.
     */
    private static class ActionSheetItemAdapter extends BaseAdapter {

        List items;
        HashMap<Integer, Integer> textColors;
        Context context;

        public ActionSheetItemAdapter(Context context, List items, HashMap<Integer, Integer> textColors) {
            this.items = items;
            this.textColors = textColors;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.bottom_sheet_text_item);
            // The color is set on every call because convertView may be a recycled row that still
            // holds another row's color. Positions missing from the map, and map values of 0, fall
            // back to text_black. For example, with textColors {2 → some color}, row 2 uses that
            // color and rows 0, 1 and 3 use text_black.
            if(textColors != null && textColors.containsKey(position)) {
                int color = textColors.get(position);
                if(color != 0)
                    textView.setTextColor(color);
                else {
                    textView.setTextColor(context.getResources().getColor(R.color.text_black));
                }
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.text_black));
            }
            textView.setText(items.get(position).toString());
            return convertView;
        }
    }

    /**
     * The constructor always overwrites the default sheetType of 1 with the caller's value.
     */
    public static class Builder{
        Context context;

        String title;
        int sheetType = 1;
        int gridColumns;
        BaseAdapter adapter;
        List items;
        String positiveText;
        HashMap<Integer, Integer> textColors;

        ActionSheetListener listener;

        public Builder(Context context, int sheetType){
            this.context = context;
            this.sheetType = sheetType;
        }

        public <T> Builder setItems(ArrayList<T> items){
            this.items = items;
            return this;
        }

        public <T> Builder setItems(T[] items){
            // Arrays.asList returns a fixed-size list backed by the passed array, so later writes
            // to the array change what the adapter shows.
            this.items = Arrays.asList(items);
            return this;
        }

        public Builder setListener(ActionSheetListener listener){
            this.listener = listener;
            return this;
        }

        public Builder setPositiveText(String text){
            this.positiveText = text;
            return this;
        }

        public ActionSheetDialog build(){
            ActionSheetDialog dialog = new ActionSheetDialog(context, sheetType);
            dialog.setTitle(title);
            dialog.setPositiveButtonText(positiveText);
            // An adapter that is already set takes precedence over items. If both are null,
            // setAdapter receives null and the sheet shows no items.
            if(items != null && adapter == null)
                adapter = new ActionSheetItemAdapter(context, items, textColors);
            dialog.setAdapter(adapter);
            dialog.setListener(listener);
            // A gridColumns of 0 keeps the constructor's four columns; on a list sheet
            // setGridColumns ignores the value anyway.
            if(gridColumns > 0)
                dialog.setGridColumns(gridColumns);
            return dialog;
        }
    }
}
