/*
 * Builds proximity zones through a three-stage fluent chain. AttachmentBuilder picks the
 * attachment key and value and returns a RangeBuilder, which fixes the trigger distance and
 * returns a Builder. Builder collects the enter, change and exit callbacks, and create assembles
 * them into an EstimoteProximityZone. Each stage returns the next stage's interface, so the steps
 * can only be called in that order.
 */
package com.estimote.proximity_sdk.proximity

import com.estimote.internal_plugins_api.cloud.proximity.ProximityAttachment
import java.math.BigDecimal

internal class EstimoteProximityZone(
        override val attachmentKey: String,
        override val attachmentValue: String,
        override val desiredMeanTriggerDistance: Double,
        override val onEnterAction: ((ProximityAttachment) -> Unit),
        override val onChangeAction: ((List<ProximityAttachment>) -> Unit),
        override val onExitAction: ((ProximityAttachment) -> Unit)

) : ProximityZone {

    class AttachmentBuilder : ProximityObserver.ProximityZoneAttachmentBuilder {

        override fun forAttachmentKey(attachmentKey: String): ProximityObserver.ProximityZoneRangeBuilder {
            // Differs from forAttachmentKeyAndValue only in the value passed on.
            return RangeBuilder(attachmentKey, "")
        }

        override fun forAttachmentKeyAndValue(attachmentKey: String, attachmentValue: String): ProximityObserver.ProximityZoneRangeBuilder {
            return RangeBuilder(attachmentKey, attachmentValue)
        }
    }

    class RangeBuilder(private val attachmentKey: String,
                       private val attachmentValue: String) : ProximityObserver.ProximityZoneRangeBuilder {

        /**
         * Presets for inNearRange and inFarRange; unlike inCustomRange, these values skip the
         * rounding step.
         */
        private val NEAR_DESIRED_MEAN_TRIGGER_DISTANCE = 1.0
        private val FAR_DESIRED_MEAN_TRIGGER_DISTANCE = 5.0

        override fun inNearRange(): ProximityObserver.ProximityZoneBuilder {
            return Builder(attachmentKey, attachmentValue, NEAR_DESIRED_MEAN_TRIGGER_DISTANCE)
        }

        override fun inFarRange(): ProximityObserver.ProximityZoneBuilder {
            return Builder(attachmentKey, attachmentValue, FAR_DESIRED_MEAN_TRIGGER_DISTANCE)
        }

        override fun inCustomRange(desiredMeanTriggerDistance: Double): ProximityObserver.ProximityZoneBuilder {
            // Zero and positive values pass, while negatives and NaN, which fails this comparison,
            // throw. Positive infinity passes the check but then makes BigDecimal.valueOf throw
            // NumberFormatException.
            if (desiredMeanTriggerDistance >= 0) {
                // Rounded down to one decimal place
                val scaledValue = BigDecimal.valueOf(desiredMeanTriggerDistance).setScale(1, BigDecimal.ROUND_FLOOR).toDouble()
                // Example: 2.37 becomes 2.3, and 0.05 becomes 0.0.
                return Builder(attachmentKey, attachmentValue, scaledValue)
            } else {
                throw IllegalArgumentException("Desired mean trigger distance must be a positive value")
            }
        }
    }

    class Builder(private val attachmentKey: String,
                  private val attachmentValue: String,
                  private val desiredMeanTriggerDistance: Double) : ProximityObserver.ProximityZoneBuilder {

        /**
         * No-op defaults mean create works even when a callback is never set. Calling a with
         * method again replaces the earlier callback rather than adding to it.
         */
        private var onEnterAction: ((ProximityAttachment) -> Unit) = {}
        private var onChangeAction: ((List<ProximityAttachment>) -> Unit) = {}
        private var onExitAction: ((ProximityAttachment) -> Unit) = {}

        override fun withOnEnterAction(onEnter: ((ProximityAttachment) -> Unit)): ProximityObserver.ProximityZoneBuilder {
            onEnterAction = onEnter
            return this
        }

        override fun withOnChangeAction(onChange: ((List<ProximityAttachment>) -> Unit)): ProximityObserver.ProximityZoneBuilder {
            onChangeAction = onChange
            return this
        }

        override fun withOnExitAction(onExit: ((ProximityAttachment) -> Unit)): ProximityObserver.ProximityZoneBuilder {
            onExitAction = onExit
            return this
        }

        /**
         * Can be called repeatedly, and each call builds a new zone from the callbacks set at that
         * moment.
         */
        override fun create(): ProximityZone {
            return EstimoteProximityZone(
                    attachmentKey,
                    attachmentValue,
                    desiredMeanTriggerDistance,
                    onEnterAction,
                    onChangeAction,
                    onExitAction)
        }
    }

}
