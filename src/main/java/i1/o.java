package i1;

/**
 * Holder for the d_2 that m_2 and n_2 call with transaction statements.
 */
public final class o implements l1.b_2 {
    public w_2.d_2 q;
}
