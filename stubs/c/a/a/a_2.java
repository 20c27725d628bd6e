/*
 * Stand-in for the Crisp chat SDK, which is not served: it keeps the website id and the
 * visitor's nickname and email that the app hands it. No chat service is reached.
 */
package c.a.a;

import android.content.Context;

public class a_2 {

    private static a_2 instance;
    private String websiteId;

    public static void a(Context context) {
        instance = new a_2();
    }

    public static a_2 e() {
        return instance;
    }

    public void a(String websiteId) {
        this.websiteId = websiteId;
    }

    /** The visitor. */
    public static class a_3 {
        static String nickname;
        static String email;

        public static void b(String nickname) {
            a_3.nickname = nickname;
        }

        public static void a(String email) {
            a_3.email = email;
        }
    }
}
