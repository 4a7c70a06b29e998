// Stand-in for Room's RoomSQLiteQuery (R8-renamed): an SQL text and its bound arguments; f()
// acquires one, s() binds a string, n() a null, w() releases it.
package n1;

public final class i_2 {
    public final String sql;
    public final Object[] args;
    public boolean released;

    private i_2(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    public static i_2 f(int argCount, String sql) {
        return new i_2(sql, argCount);
    }

    public void s(int index, String value) {
        args[index - 1] = value;
    }

    public void n(int index) {
        args[index - 1] = null;
    }

    public void w() {
        released = true;
    }
}
