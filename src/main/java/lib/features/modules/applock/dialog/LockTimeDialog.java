/*
 * Builds the lock-time picker entirely in code. It pairs each title from the lock-time string
 * array with the duration at the same index and hands the list to a TimeSelectAdapter. The list is
 * shown in a vertical RecyclerView that forms the dialog's whole content. Taps leave the dialog
 * only as a broadcast, so whatever receives it decides what the chosen time means.
 */
package lib.features.modules.applock.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rc.features.applock.models.LockTimeItem;

import java.util.ArrayList;
import java.util.List;

import app.applock.adapters.TimeSelectAdapter;
import lib.features.modules.applock.R;

/**
 * Lists the lock-time choices (R.array.applock_lock_time_array with the durations beside it). A
 * tap is sent to the app as the broadcast "on_item_click_action", with the item as "info" and
 * whether it is the last row ("immediately") as "isLast".
 */
public class LockTimeDialog extends BaseDialog {
    private final TimeSelectAdapter adapter;

    public LockTimeDialog(Context context, String title) {
        super(context);
        setTitle(title);
        Resources resources = context.getResources();
        String[] titles = resources.getStringArray(R.array.applock_lock_time_array);
        int[] durations = resources.getIntArray(R.array.applock_lock_time_durations);
        List<LockTimeItem> items = new ArrayList<>();
        // The two arrays are paired by index, so the durations array needs at least as many
        // entries as the titles array; a shorter one throws ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < titles.length; i++) {
            items.add(new LockTimeItem(titles[i], durations[i]));
        }
        adapter = new TimeSelectAdapter(items, context);
        // setPackage keeps the broadcast inside this app's own package.
        adapter.setListener((item, isLast) -> context.sendBroadcast(new Intent("on_item_click_action")
                .setPackage(context.getPackageName())
                .putExtra("info", item)
                .putExtra("isLast", isLast)));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        setContentView(list);
    }

    public void setSelectedTime(String lockTime) {
        adapter.updateTitle(lockTime);
    }
}
