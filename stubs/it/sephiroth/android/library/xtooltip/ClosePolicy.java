// Stand-in for XTooltip's it.sephiroth.android.library.xtooltip.ClosePolicy: when a tooltip closes.
// inside: a touch on the tooltip closes it; outside: a touch elsewhere closes it; consume: that
// outside touch is used up instead of reaching the views below.
package it.sephiroth.android.library.xtooltip;

public class ClosePolicy {
    public final boolean inside;
    public final boolean outside;
    public final boolean consume;

    ClosePolicy(boolean inside, boolean outside, boolean consume) {
        this.inside = inside;
        this.outside = outside;
        this.consume = consume;
    }

    public static class Builder {
        private boolean inside;
        private boolean outside;
        private boolean consume;

        public Builder inside(boolean value) {
            inside = value;
            return this;
        }

        public Builder outside(boolean value) {
            outside = value;
            return this;
        }

        public Builder consume(boolean value) {
            consume = value;
            return this;
        }

        public ClosePolicy build() {
            return new ClosePolicy(inside, outside, consume);
        }
    }
}
