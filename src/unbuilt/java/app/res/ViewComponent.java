package app.res;

/**
 * View-scoped component for views that take injected fields.
 */
public abstract class ViewComponent implements Id.e_2, Md.c_2.c_3, Qd.a_2 {
}
