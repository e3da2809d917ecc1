/*
 * Base for screens with a toolbar. onCreate inflates the layout a subclass supplies through
 * getLayoutId, binds views with ButterKnife, then installs the bound toolbar as the action bar
 * with a cancel icon and no title. Taps on the navigation icon go to onNavBack, which subclasses
 * override to choose where back leads.
 */
package com.security.scanner.problems.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.security.scanner.R;

public abstract class BaseToolbarActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Subclasses return their layout resource here, and onCreate passes it to setContentView
     * before binding.
     */
    public int getLayoutId() {
        return 0;
    }

    protected void onNavBack() {
        Log.d("Optimizer", this.getClass().getSimpleName() + " nav back");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // ButterKnife.bind must come after setContentView, because binding looks the toolbar up in
        // the content view that was just set.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel_default);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavBack();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so no menu item reaches the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
