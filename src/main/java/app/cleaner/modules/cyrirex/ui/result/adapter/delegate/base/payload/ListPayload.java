package app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base.payload;

/** A partial update of a result row. */
public interface ListPayload {
}
