package app.ui.animation;

import androidx.recyclerview.widget.RecyclerView;

import h.h.n.b0;

/**
 * Callbacks around add and remove animations; both remove callbacks also receive a listener
 * argument.
 */
public interface AnimationListener
{
    void onAddStarting(final RecyclerView.e0_2 holder);
    
    void onAddFinished(final RecyclerView.e0_2 holder);
    
    void onRemoveStarting(final RecyclerView.e0_2 holder, final b0 listener);
    
    void onRemoveFinished(final RecyclerView.e0_2 holder, final b0 listener);
}
