package app.res;

import javax.inject.Singleton;

/**
 * Application-wide component; one instance lives for the whole process.
 */
@Singleton
public abstract class SingletonComponent implements ApplicationInjector, Jd.a_2.a_3, Nd.b_2.b_3, Nd.h_2.a_2, Qd.a_2 {
}
