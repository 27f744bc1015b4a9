// Stand-in for the old Weibo share SDK's BaseRequest (obfuscated package d.k.a.a.c.c): a = transaction.
package d.k.a.a.c.c;

public abstract class a_2 {
    /** transaction: the request's id, handed back in its response. */
    public String a;
}
