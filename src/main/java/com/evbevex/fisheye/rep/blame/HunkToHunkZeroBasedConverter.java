package com.evbevex.fisheye.rep.blame;

import com.evbevex.fisheye.diff.Hunk;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns diff hunks as a unified diff numbers them (lines from 1; a hunk with no lines on one side
 * names the line it comes after) into hunks that give, on each side, the index from 0 of the first
 * line concerned.
 */
public class HunkToHunkZeroBasedConverter {

    public List<Hunk> convert(List<Hunk> hunks) {
        List<Hunk> result = new ArrayList<Hunk>(hunks.size());
        for (Hunk hunk : hunks) {
            result.add(new Hunk(
                    zeroBased(hunk.getFrom(), hunk.getFromCount()),
                    zeroBased(hunk.getTo(), hunk.getToCount()),
                    hunk.getFromCount(),
                    hunk.getToCount()));
        }
        return result;
    }

    private static int zeroBased(int line, int count) {
        return Math.max(0, count == 0 ? line : line - 1);
    }
}
