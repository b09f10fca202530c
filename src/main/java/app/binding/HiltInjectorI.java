/*
 * The generated component is cast to this interface to inject a NativeFullScreen2Fragment.
 */
package app.binding;

public interface HiltInjectorI{
	
	void injectFragment(NativeFullScreen2Fragment aFragment);
}
