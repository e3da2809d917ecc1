/*
 * A JsonStore of Problem objects kept in menacescache.json and rebuilt through ProblemFactoryImpl;
 * both counters return the set size.
 */
package com.security.scanner.model2;

import android.content.Context;

import com.security.scanner.contract.Problem;

public class MenaceStore extends JsonStore<Problem> {
    public MenaceStore(Context context) {
        super(context, "menacescache.json", new ProblemFactoryImpl());
    }

    public int getCount() {
        return size();
    }

    public int getProblemCount() {
        return size();
    }
}
