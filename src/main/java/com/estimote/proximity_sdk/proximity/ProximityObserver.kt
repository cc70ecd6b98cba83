package com.estimote.proximity_sdk.proximity

import com.estimote.internal_plugins_api.cloud.proximity.ProximityAttachment

interface ProximityObserver {

    /**
     * Starts proximity monitoring.
     *
     * Returns [Handler] object with [Handler.stop] function to stop the monitoring.
     */
    fun start(): Handler

    fun zoneBuilder(): ProximityZoneAttachmentBuilder

    fun addProximityZones(proximityZones: List<ProximityZone>): ProximityObserver

    fun addProximityZones(vararg proximityZones: ProximityZone): ProximityObserver

    fun addProximityZone(proximityZone: ProximityZone): ProximityObserver

    interface ProximityZoneAttachmentBuilder {
        /**
         * The deprecated variant builds a zone whose value is an empty String, so it matches only
         * attachments with that exact value.
         */
        @Deprecated("Use forAttachmentKeyAndValue instead. This method will create Zone for Key with empty String value.")
        fun forAttachmentKey(attachmentKey: String): ProximityZoneRangeBuilder

        fun forAttachmentKeyAndValue(attachmentKey: String, attachmentValue: String): ProximityZoneRangeBuilder
    }

    /**
     * Selects how close the user must be for the zone to trigger; each option returns the builder
     * for actions.
     */
    interface ProximityZoneRangeBuilder {
        /**
         * Builds the zone with near range.
         */
        fun inNearRange(): ProximityZoneBuilder

        /**
         * Builds the zone with far range.
         */
        fun inFarRange(): ProximityZoneBuilder

        /**
         * Builds the zone with a custom range.
         *
         * @param desiredMeanTriggerDistance in meters.
         */
        fun inCustomRange(desiredMeanTriggerDistance: Double): ProximityZoneBuilder
    }

    /**
     * Actions not set here are left to whatever defaults create() supplies.
     */
    interface ProximityZoneBuilder {
        /**
         * Invoked when user has entered the range ([ProximityZoneRangeBuilder]) of any Estimote Beacon
         * with attachment key-value pair given in [ProximityZoneAttachmentBuilder.forAttachmentKeyAndValue]
         *
         * Parameter of the function is the attachment of the first beacon that was discovered.
         */
        fun withOnEnterAction(onEnter: (ProximityAttachment) -> Unit): ProximityZoneBuilder

        /**
         * Invoked when user has left the range ([ProximityZoneRangeBuilder]) of all beacons, after
         * entering it before.
         *
         * Parameter of the function is the attachment of the last beacon that was discovered.
         */
        fun withOnExitAction(onExit: (ProximityAttachment) -> Unit): ProximityZoneBuilder

        /**
         * Invoked when state regarding beacons in range has changed, i.e.:
         * - user has entered the range of another beacon
         * - user has left the range of one beacon
         *
         * Parameter of the function is the list of attachments of all beacons user is currently near.
         */
        fun withOnChangeAction(onChange: (List<ProximityAttachment>) -> Unit): ProximityZoneBuilder

        /**
         * Creates the ProximityZone object using the builder.
         */
        fun create(): ProximityZone
    }

    /**
     * Returned by start(); calling stop() ends monitoring for all zones added before start.
     */
    interface Handler {
        /**
         * Stops proximity monitoring.
         */
        fun stop()
    }
}
