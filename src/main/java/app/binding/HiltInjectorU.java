/*
 * The generated component is cast to this interface to inject an IntroMoodFragment.
 */
package app.binding;

public interface HiltInjectorU{
	
	void injectFragment(IntroMoodFragment aFragment);
}
