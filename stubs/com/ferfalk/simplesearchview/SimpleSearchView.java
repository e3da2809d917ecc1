/*
 * Stand-in for SimpleSearchView (com.ferfalk.simplesearchview; not served by any registry reached
 * here): a search bar over the toolbar. Its menu item opens it; each text change, a submit from the
 * keyboard and a clear go to the query listener; back or closeSearch hides it again.
 */
package com.ferfalk.simplesearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

public class SimpleSearchView extends FrameLayout {
    private final EditText searchEditText;
    private OnQueryTextListener listener;
    private boolean keepQuery;
    private boolean searchOpen;

    public SimpleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a text field here: the library's bar also has back and clear buttons.
        searchEditText = new EditText(context);
        searchEditText.setSingleLine(true);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                if (s.length() == 0) {
                    listener.onQueryTextCleared();
                } else {
                    listener.onQueryTextChange(s.toString());
                }
            }
        });
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) {
                listener.onQueryTextSubmit(searchEditText.getText().toString());
            }
            return true;
        });
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);

        boolean onQueryTextCleared();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /** With keepQuery, closing the bar leaves the typed text (and the filter) in place. */
    public void setKeepQuery(boolean keepQuery) {
        this.keepQuery = keepQuery;
    }

    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    private void showSearch() {
        searchOpen = true;
        // Shown at once, where the library reveals the bar with an animation by default.
        setVisibility(VISIBLE);
        searchEditText.requestFocus();
    }

    public void closeSearch() {
        if (!searchOpen) {
            return;
        }
        searchOpen = false;
        if (!keepQuery) {
            searchEditText.setText("");
        }
        setVisibility(GONE);
    }

    /** Closes an open bar and reports the back press as handled; false when the bar is closed. */
    public boolean onBackPressed() {
        if (searchOpen) {
            closeSearch();
            return true;
        }
        return false;
    }
}
