/*
 * Single callback reporting whether an animation starts or stops.
 */
package message.event;

public interface lineTrackListener
{
    void onAnimationChange(boolean isStartAnimation);
}
