/*
 * Immutable save options made through Builder: build() copies the builder's two flags into final
 * fields, and the package-private getters let code in this package read them. Both flags default
 * to true, so new Builder().build() keeps transparency and clears the added items.
 */
package dorreto.textinpic.editorscode.editor;

/**
 * How PhotoEditor.saveAsFile saves: keep transparent areas or fill them white, and whether the
 * added items are removed afterwards.
 */
public class SaveSettings {

    private final boolean transparencyEnabled;
    private final boolean clearViewsEnabled;

    private SaveSettings(Builder builder) {
        transparencyEnabled = builder.transparencyEnabled;
        clearViewsEnabled = builder.clearViewsEnabled;
    }

    boolean isTransparencyEnabled() {
        return transparencyEnabled;
    }

    boolean isClearViewsEnabled() {
        return clearViewsEnabled;
    }

    public static class Builder {

        /**
         * Unset flags stay true; a Builder can be reused, and each build() snapshots its values at
         * that moment.
         */
        private boolean transparencyEnabled = true;
        private boolean clearViewsEnabled = true;

        public Builder setTransparencyEnabled(boolean transparencyEnabled) {
            this.transparencyEnabled = transparencyEnabled;
            return this;
        }

        public Builder setClearViewsEnabled(boolean clearViewsEnabled) {
            this.clearViewsEnabled = clearViewsEnabled;
            return this;
        }

        public SaveSettings build() {
            return new SaveSettings(this);
        }
    }
}
