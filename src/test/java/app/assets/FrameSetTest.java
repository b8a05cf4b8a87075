/*
 * Checks that `FrameSet` returns the run frame for true and the crouch frame for false. Before a
 * crouch frame is set, false gives null; the idle frame set earlier is not used in its place.
 */
package app.assets;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import animation.Frame;

import org.junit.jupiter.api.Test;

class FrameSetTest {

    @Test
    void choosesTheRunOrTheCrouchFrame() {
        Frame run = new Frame();
        Frame crouch = new Frame();
        FrameSet frames = new FrameSet().setRunFrame(run).setIdleFrame(new Frame());

        assertSame(run, frames.getRunOrCrouchFrame(true));
        assertNull(frames.getRunOrCrouchFrame(false));
        frames.setCrouchFrame(crouch);
        assertSame(crouch, frames.getRunOrCrouchFrame(false));
    }
}
