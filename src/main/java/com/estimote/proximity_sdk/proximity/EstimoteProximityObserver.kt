/*
 * Collects zones through chainable add calls that each return this observer, then on start passes
 * the gathered list to the use case. The Disposable the use case returns is wrapped in an
 * RxHandler for the caller to keep. zoneBuilder gives a fresh builder for making zones to add.
 */
package com.estimote.proximity_sdk.proximity

import io.reactivex.disposables.Disposable

internal class EstimoteProximityObserver(
        private val proximityObservationUseCase: ProximityObservationUseCase
) : ProximityObserver {

    /**
     * Keeps insertion order and does not drop duplicates; the same zone added twice appears twice.
     */
    private var listOfZones: MutableList<ProximityZone> = mutableListOf()

    override fun addProximityZone(proximityZone: ProximityZone): ProximityObserver {
        listOfZones.add(proximityZone)

        return this
    }

    override fun addProximityZones(vararg proximityZones: ProximityZone): ProximityObserver {
        for (zone in proximityZones) {
            listOfZones.add(zone)
        }

        return this
    }

    override fun addProximityZones(proximityZones: List<ProximityZone>): ProximityObserver {
        listOfZones.addAll(proximityZones)


        return this
    }

    override fun start(): ProximityObserver.Handler {
        // Hands over this same list instance rather than a snapshot.
        return wrapInHandler(proximityObservationUseCase.run(listOfZones))
    }

    override fun zoneBuilder(): EstimoteProximityZone.AttachmentBuilder {
        return EstimoteProximityZone.AttachmentBuilder()
    }

    private fun wrapInHandler(disposable: Disposable): RxHandler {
        return RxHandler(disposable)
    }

}
