/*
 * The generated component is cast to this interface to inject an Intro2Fragment.
 */
package app.binding;

public interface HiltInjectorG{
	
	void injectFragment(Intro2Fragment aFragment);
}
