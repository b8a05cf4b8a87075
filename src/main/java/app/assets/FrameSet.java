package app.assets;

import animation.Frame;
import rendering.Renderer;

/**
 * FrameSet is a container for a complete set of frames used by a game entity.
 * It acts as a lightweight registry for general-purpose and action-specific frame references.
 *
 * <p>This class also stores an optional {@link Renderer}, which is disposed by the owning
 * {@link GameAssets}.
 */
public class FrameSet
{
    // General-purpose frames
    private Frame primaryFrame;
    private Frame secondaryFrame;
    private Frame tertiaryFrame;
    private Frame quaternaryFrame;
    private Frame quinaryFrame;

    // Optional: renderer held by this frameset (assigned separately)
    private Renderer renderer;

    // Action/state-based frames
    private Frame idleFrame;
    private Frame walkFrame;
    private Frame jumpFrame;
    private Frame fallFrame;
    private Frame hurtFrame;
    private Frame deathFrame;
    private Frame crouchFrame;
    private Frame attackFrame;
    private Frame runFrame;
    private Frame climbFrame;
    private Frame swimFrame;
    private Frame glideFrame;
    private Frame dashFrame;
    private Frame wallFrame;
    private Frame slideFrame;
    private Frame castFrame;
    private Frame blockFrame;
    private Frame stunFrame;
    private Frame healFrame;
    private Frame rollFrame;
    private Frame pushFrame;
    private Frame tauntFrame;
    private Frame victoryFrame;
    private Frame pullFrame;
    private Frame spawnFrame;
    private Frame exitFrame;

    /**
     * Sets the secondary frame.
     *
     * @param frame Frame to assign as secondary.
     * @return This FrameSet for chaining.
     */
    public FrameSet setSecondaryFrame(Frame frame) {
        // Every setter stores the reference as given and replaces any earlier one. Null is
        // accepted and empties the slot again.
        this.secondaryFrame = frame;
        return this;
    }

    /**
     * Sets the tertiary frame.
     *
     * @param frame Frame to assign as tertiary.
     * @return This FrameSet for chaining.
     */
    public FrameSet setTertiaryFrame(Frame frame) {
        this.tertiaryFrame = frame;
        return this;
    }

    /**
     * Sets the quaternary frame.
     *
     * @param frame Frame to assign as quaternary.
     * @return This FrameSet for chaining.
     */
    public FrameSet setQuaternaryFrame(Frame frame) {
        this.quaternaryFrame = frame;
        return this;
    }

    /**
     * Sets the idle frame.
     *
     * @param frame Frame to use for idle state.
     * @return This FrameSet for chaining.
     */
    public FrameSet setIdleFrame(Frame frame) {
        // The idle frame is reachable only through getIdleFrame. No other lookup here returns it
        // as a default.
        this.idleFrame = frame;
        return this;
    }

    /**
     * Assigns the spawn frame.
     *
     * @param frame The {@link Frame} to use as the spawn frame.
     * @return This {@link FrameSet} for method chaining.
     */
    public FrameSet setSpawnFrame(Frame frame) {
        this.spawnFrame = frame;
        return this;
    }

    /**
     * Assigns the exit frame.
     *
     * @param frame The {@link Frame} to use as the exit frame.
     * @return This {@link FrameSet} for method chaining.
     */
    public FrameSet setExitFrame(Frame frame) {
        this.exitFrame = frame;
        return this;
    }

    /**
     * Sets the primary frame.
     *
     * @param frame Frame to assign as primary.
     * @return This FrameSet for chaining.
     */
    public FrameSet setPrimaryFrame(Frame frame) {
        this.primaryFrame = frame;
        return this;
    }

    /**
     * There is no getRunFrame. The run frame is read only through getRunOrCrouchFrame(true).
     */
    public FrameSet setRunFrame(Frame frame) {
        this.runFrame = frame;
        return this;
    }

    public FrameSet setPushFrame(Frame frame) {
        this.pushFrame = frame;
        return this;
    }

    public FrameSet setPullFrame(Frame frame) {
        this.pullFrame = frame;
        return this;
    }

    public FrameSet setWalkFrame(Frame frame) {
        this.walkFrame = frame;
        return this;
    }

    public FrameSet setHealFrame(Frame frame) {
        this.healFrame = frame;
        return this;
    }

    public FrameSet setJumpFrame(Frame frame) {
        this.jumpFrame = frame;
        return this;
    }

    /**
     * Associates a renderer with this FrameSet.
     *
     * @param renderer Renderer to hold.
     * @return This FrameSet for chaining.
     */
    public FrameSet setRenderer(Renderer renderer) {
        // Holding a renderer here hands its disposal to GameAssets.dispose, which releases only
        // the renderer set at that moment. Replacing it here does not dispose the earlier one.
        this.renderer = renderer;
        return this;
    }

    public FrameSet setFallFrame(Frame frame) {
        this.fallFrame = frame;
        return this;
    }

    public FrameSet setHurtFrame(Frame frame) {
        this.hurtFrame = frame;
        return this;
    }

    public FrameSet setDeathFrame(Frame frame) {
        this.deathFrame = frame;
        return this;
    }

    /**
     * Likewise, the crouch frame is read only through getRunOrCrouchFrame(false).
     */
    public FrameSet setCrouchFrame(Frame frame) {
        this.crouchFrame = frame;
        return this;
    }

    public FrameSet setAttackFrame(Frame frame) {
        this.attackFrame = frame;
        return this;
    }

    public FrameSet setSwimFrame(Frame frame) {
        this.swimFrame = frame;
        return this;
    }

    public FrameSet setClimbFrame(Frame frame) {
        this.climbFrame = frame;
        return this;
    }

    /**
     * Every getter returns null for a slot that was never set. Nothing falls back to another
     * frame.
     */
    public Frame getSecondaryFrame() {
        return secondaryFrame;
    }

    public FrameSet setRollFrame(Frame frame) {
        this.rollFrame = frame;
        return this;
    }

    public Frame getTertiaryFrame() {
        return tertiaryFrame;
    }

    public FrameSet setGlideFrame(Frame frame) {
        this.glideFrame = frame;
        return this;
    }

    public Frame getQuaternaryFrame() {
        return quaternaryFrame;
    }

    public FrameSet setDashFrame(Frame frame) {
        this.dashFrame = frame;
        return this;
    }

    public Frame getIdleFrame() {
        return idleFrame;
    }

    public FrameSet setWallFrame(Frame frame) {
        this.wallFrame = frame;
        return this;
    }

    public Frame getSpawnFrame() {
        return spawnFrame;
    }

    public FrameSet setSlideFrame(Frame frame) {
        this.slideFrame = frame;
        return this;
    }

    public Frame getExitFrame() {
        return exitFrame;
    }

    public FrameSet setCastFrame(Frame frame) {
        this.castFrame = frame;
        return this;
    }

    public Frame getPrimaryFrame() {
        return primaryFrame;
    }

    public FrameSet setBlockFrame(Frame frame) {
        this.blockFrame = frame;
        return this;
    }

    public Frame getPushFrame() {
        return pushFrame;
    }

    public FrameSet setTauntFrame(Frame frame) {
        this.tauntFrame = frame;
        return this;
    }

    public Frame getPullFrame() {
        return pullFrame;
    }

    public FrameSet setStunFrame(Frame frame) {
        this.stunFrame = frame;
        return this;
    }

    public Frame getWalkFrame() {
        return walkFrame;
    }

    public FrameSet setQuinaryFrame(Frame frame) {
        this.quinaryFrame = frame;
        return this;
    }

    public Frame getHealFrame() {
        return healFrame;
    }

    public FrameSet setVictoryFrame(Frame frame) {
        this.victoryFrame = frame;
        return this;
    }

    public Frame getJumpFrame() {
        return jumpFrame;
    }

    /**
     * Null until setRenderer is called, which is why GameAssets.dispose checks before disposing.
     */
    public Renderer getRenderer() {
        return renderer;
    }

    public Frame getFallFrame() {
        return fallFrame;
    }

    public Frame getHurtFrame() {
        return hurtFrame;
    }

    public Frame getDeathFrame() {
        return deathFrame;
    }

    /**
     * Returns the frame for a running or crouched state.
     *
     * @param isRunning If true, returns the run frame; otherwise, the crouch frame.
     * @return The selected frame.
     */
    public Frame getRunOrCrouchFrame(boolean isRunning) {
        // False always yields the crouch frame, never idle or walk, even when the entity is
        // neither running nor crouching. Either branch returns null if its slot is empty.
        return isRunning ? runFrame : crouchFrame;
    }

    public Frame getAttackFrame() {
        return attackFrame;
    }

    public Frame getSwimFrame() {
        return swimFrame;
    }

    public Frame getClimbFrame() {
        return climbFrame;
    }

    public Frame getRollFrame() {
        return rollFrame;
    }

    public Frame getGlideFrame() {
        return glideFrame;
    }

    public Frame getDashFrame() {
        return dashFrame;
    }

    public Frame getWallFrame() {
        return wallFrame;
    }

    public Frame getSlideFrame() {
        return slideFrame;
    }

    public Frame getCastFrame() {
        return castFrame;
    }

    public Frame getBlockFrame() {
        return blockFrame;
    }

    public Frame getTauntFrame() {
        return tauntFrame;
    }

    public Frame getStunFrame() {
        return stunFrame;
    }

    public Frame getQuinaryFrame() {
        return quinaryFrame;
    }

    public Frame getVictoryFrame() {
        return victoryFrame;
    }
}
