package androidx.databinding;

/**
 * Written by hand for the data binding compiler, which does not run here: the app has no binding
 * adapters, so the component is empty.
 */
public interface DataBindingComponent {
}
