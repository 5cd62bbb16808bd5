/*
 * Maps each City value to its wheel segment's display style, a string resource paired with a
 * drawable.
 */
package app.luckywheel.segments

import app.luckywheel.segments.WheelSegment as WheelSegmentStyle
import city.City
import com.dorvato.poker.R

abstract class WheelSegmentStyles {

    companion object {

        fun styleFor(id: City): WheelSegmentStyle {
            // The when has no else branch, so it must cover every City value; a new constant fails
            // to compile until it gets a style here.
            return when (id) {
                City.FIRST -> WheelSegmentStyle(R.string.lucky_wheel_segment_seoul, R.drawable.wheel_segment_1)

                City.SECOND -> WheelSegmentStyle(R.string.lucky_wheel_segment_rio, R.drawable.wheel_segment_2)

                City.THIRD -> WheelSegmentStyle(R.string.lucky_wheel_segment_paris, R.drawable.wheel_segment_3)

                City.FOURTH -> WheelSegmentStyle(R.string.lucky_wheel_segment_budapest, R.drawable.wheel_segment_4)

                City.FIFTH -> WheelSegmentStyle(R.string.lucky_wheel_segment_moscow, R.drawable.wheel_segment_5)

                City.SIXTH -> WheelSegmentStyle(R.string.lucky_wheel_segment_dublin, R.drawable.wheel_segment_6)

                City.SEVENTH -> WheelSegmentStyle(R.string.lucky_wheel_segment_oslo, R.drawable.wheel_segment_7)
            }
        }
    }
}
