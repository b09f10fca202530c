/*
 * The generated component is cast to this interface to inject a NativeFullScreenFragment.
 */
package app.binding;

public interface HiltInjectorX{
	
	void injectFragment(NativeFullScreenFragment aFragment);
}
