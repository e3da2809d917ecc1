/*
 * Stand-in for the DecoView chart library (com.hookedonplay.decoviewlib, not served by any Maven
 * registry): a move event that takes one series of a DecoView to a new value, or a show event that
 * makes the series visible.
 */
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {

    public enum EventType {
        EVENT_MOVE,
        EVENT_SHOW
    }

    /** Told when the event starts and when it has finished. */
    public interface ExecuteEventListener {
        void onEventStart(DecoEvent event);

        void onEventEnd(DecoEvent event);
    }

    private final EventType eventType;
    private final ExecuteEventListener listener;
    private final float endPosition;
    private final int index;
    private final long delay;
    private final long effectDuration;

    private DecoEvent(Builder builder) {
        eventType = builder.eventType;
        listener = builder.listener;
        endPosition = builder.endPosition;
        index = builder.index;
        delay = builder.delay;
        effectDuration = builder.duration;
    }

    public EventType getEventType() {
        return eventType;
    }

    /** May be null. */
    public ExecuteEventListener getListener() {
        return listener;
    }

    public float getEndPosition() {
        return endPosition;
    }

    /** Index of the series to move, as returned by DecoView.addSeries; -1 when not set. */
    public int getIndex() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    /** Animation length in ms; -1 when not set (DecoView then uses its default). */
    public long getEffectDuration() {
        return effectDuration;
    }

    public static class Builder {
        private final EventType eventType;
        private ExecuteEventListener listener;
        private final float endPosition;
        private int index = -1;
        private long delay = 0;
        private long duration = -1;

        public Builder(float endPosition) {
            this.eventType = EventType.EVENT_MOVE;
            this.endPosition = endPosition;
        }

        /** A show event; the fade flag only changes how the real library draws it. */
        public Builder(EventType eventType, boolean fade) {
            this.eventType = eventType;
            this.endPosition = 0;
        }

        public Builder setListener(ExecuteEventListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
