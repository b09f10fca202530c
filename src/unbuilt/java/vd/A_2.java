/*
 * Implements od.b_2 with a doing nothing, b returning true for any arguments, c calling k(true)
 * only on purchases that are od.m_2, and d returning "discard".
 */
package vd;

public class A_2 implements od.b_2 {
    @Override
    public void a(od.c_2 request, od.f_2 response) throws od.l_2 {
    }

    @Override
    public boolean b(od.c_2 request, od.f_2 response) {
        return true;
    }

    @Override
    public void c(od.n_2 purchase, String productType) throws od.l_2 {
        if (purchase instanceof od.m_2) {
            ((od.m_2) purchase).k(true);
        }
    }

    @Override
    public String d() {
        return "discard";
    }
}
