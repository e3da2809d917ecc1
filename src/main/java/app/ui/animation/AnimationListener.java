/*
 * Callbacks for the start and end of add and remove animations on a RecyclerView item; both remove
 * callbacks also receive a ViewPropertyAnimatorListener along with the holder.
 */
package app.ui.animation;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

public interface AnimationListener
{
    void onAddStarting(final RecyclerView.ViewHolder holder);
    
    void onAddFinished(final RecyclerView.ViewHolder holder);
    
    void onRemoveStarting(final RecyclerView.ViewHolder holder, final ViewPropertyAnimatorListener listener);
    
    void onRemoveFinished(final RecyclerView.ViewHolder holder, final ViewPropertyAnimatorListener listener);
}
