// Stands in for the interface that the data binding compiler generates for the application. It
// lists getters for binding adapters that are instance methods; the library's binding adapters
// are all static, so it has none.
package androidx.databinding;

public interface DataBindingComponent {
}
