/*
 * Inflates a search bar with an editable field, a read-only text, a clear icon and a cancel label,
 * and reports searches and edits to one OnSearchEventListener. Every constructor ends in the
 * three-argument one, which finds the views before binding listeners to them. The active flag, set
 * by setActive, chooses between the editable field and the static text and gates the clear icon.
 * Enter hides the keyboard and calls notifySearch; cancel hides the keyboard and finishes the
 * hosting Activity.
 */
package com.velsarix.calltogether.common_library.uiview;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.base.BaseActivity;
import com.velsarix.calltogether.common_library.utils.TextFormatter.AddressFormatter;

public class CustomSearchView extends RelativeLayout {
    private ImageView clearImage;
    private EditText searchEdit;
    private TextView searchText;
    private TextView cancelText;
    private View searchArea;
    private OnSearchEventListener listener;
    /**
     * Read by afterTextChanged, so text set while inactive keeps the clear icon hidden.
     */
    private boolean active = true; // 标识是否是可编辑状态

    public CustomSearchView(Context context) {
        this(context, null);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 读配置
        readAttributes(context, attrs, defStyleAttr);

        // 设默认值
        setupDefaults();

        // Must run before bindListeners, which uses the clearImage and searchEdit views found
        // here.
        initViews();

        bindListeners();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    private void setupDefaults() {
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_search, this);
        clearImage = (ImageView) findViewById(R.id.clearImg);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchText = (TextView) findViewById(R.id.searchText);
        searchArea = findViewById(R.id.layout_search_area);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        cancelText.getPaint().setFakeBoldText(true);
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity here or the cast throws ClassCastException. A
                // BaseActivity is also asked to finish with its fade animation.
                AddressFormatter.hideKeyboard((Activity) getContext());
                ((Activity) getContext()).finish();
                if(getContext() instanceof BaseActivity){
                    ((BaseActivity) getContext()).finishWithFadeAnim();
                }
            }
        });
    }

    private void bindListeners() {
        clearImage.setVisibility(View.INVISIBLE);
        clearImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through afterTextChanged, which hides this icon and passes the now
                // empty text to the listener.
                searchEdit.setText("");
            }
        });

        searchEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key up for Enter, so notifySearch runs once per press.
                // Returning false lets the EditText keep handling the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // Only hiding the keyboard depends on the context being an Activity;
                    // notifySearch runs either way.
                    if(getContext() instanceof Activity){
                        AddressFormatter.hideKeyboard((Activity) getContext());
                    }
                    notifySearch();
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "a" while active shows the icon, and deleting it hides it again. The
                // listener hears every change, including ones from setText.
                if (!TextUtils.isEmpty(s.toString()) && active) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.INVISIBLE);
                }
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
    }

    public void setSearchEditHint(String hint) {
        if (searchEdit != null) {
            searchEdit.setHint(hint);
        }
    }

    public void setSearchText(String text) {
        // Both views get the text, so it shows in whichever one setActive has made visible.
        // Setting the edit text also fires afterTextChanged.
        searchEdit.setText(text);
        searchText.setText(text);
    }

    /**
     * Replaces the EditText's input KeyListener, which decides what typed keys insert; it is
     * separate from the OnKeyListener that handles Enter. Passing null stops typed input.
     */
    public void setKeyListener(KeyListener input) {
        searchEdit.setKeyListener(input);
    }

    public void setActive(boolean active) {
        this.active = active;
        searchEdit.setVisibility(active ? View.VISIBLE : View.GONE);
        searchText.setVisibility(active ? View.GONE : View.VISIBLE);
        cancelText.setVisibility(active ? View.VISIBLE : View.GONE);
        // Reactivating does not restore the clear icon; it stays GONE until the next text change
        // runs afterTextChanged.
        if (!active) {
            clearImage.setVisibility(View.GONE);
        }
    }

    public EditText getEditText() {
        return searchEdit;
    }

    public void setOnSearchEventListener(OnSearchEventListener listener) {
        this.listener = listener;
    }

    public void setBackGroundResource(int id) {
        // Only the search area's background changes, not the whole layout.
        searchArea.setBackgroundResource(id);
    }

    private void notifySearch() {
        // Emptiness is tested on the untrimmed text but the trimmed text is sent, so input of only
        // spaces passes the test and reports an empty string.
        if (listener != null && !TextUtils.isEmpty(searchEdit.getText().toString())) {
            listener.searchInput(searchEdit.getText().toString().trim());
        }
    }

    public void setCancelText(String leftText) {
        cancelText.setText(leftText);
    }

    public interface OnSearchEventListener {
        void searchInput(String text);

        void afterTextChanged(Editable s);
    }
}
