package com.melteria.utils.task;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Task data attached to a level: how many task ticks the level has run. CODEC saves and loads it
 * with the level.
 */
public class LevelTaskData {

    public static final Codec<LevelTaskData> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.LONG.fieldOf("tick").forGetter(LevelTaskData::getTick)
    ).apply(i, LevelTaskData::new));

    /** The client has one tick count, however many levels it holds. */
    private static long clientTick;

    private long tick;

    public LevelTaskData() {
        this(0);
    }

    private LevelTaskData(long tick) {
        this.tick = tick;
    }

    public long getTick() {
        return tick;
    }

    void tick() {
        tick++;
    }

    public static void incrementClientTick() {
        clientTick++;
    }

    public static long getClientTick() {
        return clientTick;
    }
}
