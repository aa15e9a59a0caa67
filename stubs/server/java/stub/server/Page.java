/*
 * Stand-in for the app server's paging of lists: the app asks for the items after the last one it
 * holds (lastactivityid, messageid, lastlikeid, lastcommentid, lasttrackid) and a limit (reslimit);
 * "0" or "" starts from the top, a limit of 0 or less means all. Lists are newest first, so an id
 * that is no longer there (a deleted message) starts at the first smaller numeric id.
 */
package stub.server;

import java.util.List;
import java.util.function.Function;

record Page<T>(List<T> items, int remaining) {

    static <T> Page<T> after(List<T> all, Function<T, String> id, String last, int limit) {
        int from = 0;
        long cursor = number(last);
        for (int i = 0; i < all.size(); i++) {
            String itemId = id.apply(all.get(i));
            if (itemId.equals(last)) {
                from = i + 1;
                break;
            }
            if (cursor > 0 && number(itemId) > 0 && number(itemId) < cursor) {
                from = i;
                break;
            }
            if (!last.isEmpty() && !"0".equals(last) && cursor > 0 && i == all.size() - 1) {
                from = all.size();
            }
        }
        int to = limit > 0 ? Math.min(all.size(), from + limit) : all.size();
        return new Page<>(all.subList(from, to), all.size() - to);
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    String hasMore() {
        return remaining > 0 ? "1" : "0";
    }
}
