package i1;

import java.util.List;

/**
 * Bundles a d_2 with statement text r and arguments s so p_2 can run them later.
 */
public final class q_2 implements l1.f_2 {
    public w_2.d_2 q;
    public String r;
    public List<Object> s;
}
