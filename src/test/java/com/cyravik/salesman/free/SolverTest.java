/*
 * Each case passes a small cost matrix through solve and checks the answer with assertTour. One
 * case asserts an exact total, one asserts a lower bound, and one also reads the step text shown
 * after a reward.
 */
package com.cyravik.salesman.free;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The branch-and-bound steps: each answer is one tour, and its total is that tour's cost. */
public class SolverTest extends AppTest {

    @Test
    public void cutBoundTakesColumnMinimaAfterRowReduction() {
        // The cheapest tour is 0→1→2→3→0, costing 14+13+22+58 = 107.
        double[][] costs = {{M, 14, 96, 94}, {61, M, 13, 65}, {77, 96, M, 22}, {58, 2, 48, M}};
        assertEquals(107, assertTour(solve(costs), costs), 0);
    }

    @Test
    public void cheaperExclusionAddsItsBoundAndGoesOn() {
        double[][] costs = {{M, 46, 45, 74}, {22, M, 22, 47}, {54, 14, M, 82}, {95, 5, 47, M}};
        Result result = solve(costs);
        assertTour(result, costs);
        // onRewarded is called directly with a null item before the step text is read, so the
        // check covers what Result shows after a reward.
        result.onRewarded(null);
        String steps = texts(result.findViewById(R.id.llMain));
        // The resource text is trimmed so that its surrounding whitespace cannot break the match.
        assertTrue(steps, steps.contains(") > H(") && steps.contains(result.getString(R.string.Comment5).trim()));
    }

    @Test
    public void cutWithoutZerosBeforeReductionStillGoesOn() {
        double[][] costs = {{M, 21, 28, 45}, {47, M, 25, 53}, {54, 82, M, 26}, {79, 82, 20, M}};
        assertTour(solve(costs), costs);
    }

    @Test
    public void takenChainIsNotClosedEarly() {
        double[][] costs = {{M, 52, 91, 50, 1, 83}, {73, M, 22, 97, 47, 93}, {88, 64, M, 19, 52, 89},
                {83, 2, 14, M, 94, 61}, {87, 4, 59, 69, M, 11}, {39, 34, 89, 78, 41, M}};
        // Only a lower bound on the total is asserted, and assertTour still requires a complete
        // tour.
        assertTrue(assertTour(solve(costs), costs) >= 146);
    }
}
