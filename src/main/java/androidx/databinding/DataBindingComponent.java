package androidx.databinding;

/**
 * The component handed to bindings. No layout of the app binds through an instance adapter, so it
 * has no getters.
 */
public interface DataBindingComponent {
}
