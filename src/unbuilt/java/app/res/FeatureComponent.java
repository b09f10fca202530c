package app.res;

/**
 * Feature-scoped component that gathers the listed injector and factory interfaces.
 */
public abstract class FeatureComponent implements
        Id.b_2,
        Nd.a_2.a_3,
        Nd.b_2.d_2,
        Qd.a_2 {

}
