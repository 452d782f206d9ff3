/*
 * Extends the noise sampler with extra noise samplers and reshapes how cave entrances, pillars and
 * layered caverns are sampled. When the constructor returns, six samplers are built through
 * ZCaveTweaksForge.createNoiseSampler from the world seed. Later calls use them to change the
 * result of getBigEntrances, the stored pillar value in getPillars, and the height argument given
 * to getLayerizedCaverns. retrieveCaveEntranceNoise, built on the shadowed f_188905_ noise, is
 * shared by the pillar and layer handlers, so changing it moves both.
 */
package net.welridor.zcavetweaksforge.mixins;

import net.minecraft.core.Registry;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.NoiseSampler;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;
import net.minecraft.world.level.levelgen.TerrainInfo;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.synth.NoiseUtils;
import net.minecraft.world.level.levelgen.synth.NormalNoise;
import net.welridor.zcavetweaksforge.ZCaveTweaksForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(NoiseSampler.class)
public abstract class NoiseSamplerMixin {
    private static Registry<NormalNoise.NoiseParameters> registry = null;
    private NormalNoise entranceLayer;
    private NormalNoise noodleDistortX;
    private NormalNoise noodleDistortY;
    private NormalNoise noodleDistortZ;
    private NormalNoise spaghettiClamp;
    @Shadow
    protected final NormalNoise f_188905_;
    @Shadow
    protected final NormalNoise f_188948_;
    private NormalNoise layerDistort;

    /**
     * Exists only to give the final shadow fields the definite assignment that Java requires of
     * final fields.
     */
    protected NoiseSamplerMixin(NormalNoise bigEntranceNoiseSource, NormalNoise pillarRarenessModulator) {
        super();
        this.f_188905_ = bigEntranceNoiseSource;
        this.f_188948_ = pillarRarenessModulator;
    }

    /**
     * Injected at RETURN so it runs after the target constructor has finished its own setup.
     */
    @Inject(method="<init>",at=@At("RETURN"))
    private void get_randomness(NoiseSettings config, boolean hasNoiseCaves, long seed, Registry noiseRegistry, WorldgenRandom.Algorithm randomProvider, CallbackInfo ci) {
        // One positional factory, derived from the seed, is shared by all six samplers; they still
        // differ because createNoiseSampler forks it by each key's location.
        PositionalRandomFactory randomDeriver = randomProvider.m_190084_(seed).m_183423_();


        this.entranceLayer = ZCaveTweaksForge.createNoiseSampler(noiseRegistry, randomDeriver, ZCaveTweaksForge.ENTRANCE_LAYER);
        this.noodleDistortX = ZCaveTweaksForge.createNoiseSampler(noiseRegistry, randomDeriver, ZCaveTweaksForge.NOODLE_DISTORT_X);
		this.noodleDistortY = ZCaveTweaksForge.createNoiseSampler(noiseRegistry, randomDeriver, ZCaveTweaksForge.NOODLE_DISTORT_Y);
		this.noodleDistortZ = ZCaveTweaksForge.createNoiseSampler(noiseRegistry, randomDeriver, ZCaveTweaksForge.NOODLE_DISTORT_Z);
		this.spaghettiClamp = ZCaveTweaksForge.createNoiseSampler(noiseRegistry, randomDeriver, ZCaveTweaksForge.SPAGHETTI_CLAMP);
        this.layerDistort = ZCaveTweaksForge.createNoiseSampler(noiseRegistry, randomDeriver, ZCaveTweaksForge.LAYER_DISTORT);
    }

    @Shadow
    protected abstract double m_189082_(int i, int j, int k);
    @Shadow
    protected abstract double m_189102_(int i, int j, int k);
    @Shadow
    protected abstract double m_189111_(int i, int j, int k);
    @Shadow
    protected abstract double m_188981_(int i, int j, int k, TerrainInfo arg, double d, boolean allowCaves, boolean allowPillars, Blender blender);

    public double entrance = 1.0;
    public double spaghettiR = 0.0;
    public double spaghetti = 0.0;
    public double entranceTr;
    public boolean bool;
    final double CAVE_OFFSET = -0.37;
    public int pos_x = 0;
    public int pos_y = 0;
    public int pos_z = 0;
    public boolean near_surface = false;
    public double depth;
    public TerrainInfo terrainInfo;

    /**
     * Both terms are clamped to at most 0, so each is non-zero only where its noise sample falls
     * below -0.27 or -0.37; if both are 0, yy is returned unchanged.
     */
    @ModifyVariable(method = "getLayerizedCaverns", at=@At(value="HEAD"), ordinal = 1)
    private int droop_layers(int yy, int x, int y, int z) {
        // Near cave entrances, shift the layered cavern sampling height downward.
        double ccValue = Math.min(0.27+this.f_188905_.m_75380_(x, yy / 1.5D, z), 0);
        double ceValue = Math.min(0.37+retrieveCaveEntranceNoise(x, y, z), 0);

        if (ccValue == 0 && ceValue == 0) return yy;
        double droopValue = Math.min(ccValue, ceValue);

        // droopFactor lies in [-64, 0], and droopValue is never positive, so noiseModifier is
        // never negative and yy never decreases. Example: droopValue -0.2 and layerDistort -0.5
        // give -32 × -0.2 = 6.4, which truncates to 6.
        double droopFactor = 64 * Mth.m_14008_(this.layerDistort.m_75380_(x, y, z), -1D, 0);
        int noiseModifier = (int)(droopFactor*droopValue);

        return yy+noiseModifier;
    }

    @Inject(method = "spaghettiRoughness(III)D", at = @At(value="RETURN"), locals = LocalCapture.CAPTURE_FAILHARD)
    private void captureSpaghettiRoughness(int x, int y, int z, CallbackInfoReturnable<Double> cir, double d) {
        this.spaghettiR = cir.getReturnValue();
    }

    @ModifyVariable(method = "calculateBaseNoise(IIILnet/minecraft/world/level/levelgen/TerrainInfo;DZZLnet/minecraft/world/level/levelgen/blending/Blender;)D", at = @At("HEAD"), ordinal = 0)
    private TerrainInfo captureTerrainInfo(TerrainInfo terrainInfo) {
        this.terrainInfo = terrainInfo;
        return terrainInfo;
    }

    /**
     * Tuning constants for layerBigEntrances; LAYER_FACTOR is the exponent in Math.pow, and 1.0
     * leaves the sampled value as it is.
     */
    final double BONUS_FACTOR       = 0.105;
    final double LIMITING_FACTOR    = 0.3325;
    final double NOISE_FACTOR       = 1.875;
    final double LAYER_FACTOR       = 1.0;

    @Inject(method = "getBigEntrances", at=@At(value="RETURN"), cancellable = true)
    private void layerBigEntrances(int x, int y, int z, CallbackInfoReturnable<Double> cir) {
        double pr_entrance = cir.getReturnValue();
        // The weight w is the entrance-layer noise times 1.875 plus 0.175, clamped to [0, 1]; it
        // is 0 wherever that noise is at or below about -0.093.
        double pre_w_factor = Mth.m_14008_((this.entranceLayer.m_75380_(x, y, z) * NOISE_FACTOR + 0.175), 0.0D, 1.0D);

        // Subtracts w × 0.105 and adds w × 0.3325 × the shadowed sample at doubled coordinates,
        // capped to [0, 0.3]. Example: w = 0.55 and a sample of 0.8 give -0.05775 + 0.1463, for a
        // net of about +0.089.
        cir.setReturnValue(pr_entrance - pre_w_factor * BONUS_FACTOR + Mth.m_14008_(pre_w_factor * LIMITING_FACTOR * Math.pow(this.m_189102_(x * 2, y * 2, z * 2), LAYER_FACTOR), 0.0, 0.3));

        cir.cancel();
    }

    Logger LOGGER = LogManager.getLogger("cleancaves");

    int count = 0;
    double precise_entrance = 2.0;

    /**
     * Raises the stored pillar value near entrances. The noise is compared with 0.075, and the
     * subtracted amount is negative and capped at -0.6, so d grows by 5 × (0.075 - noise), up to
     * 0.6. Example: noise 0.0 adds 0.375; noise -0.2 is capped and adds 0.6.
     */
    @ModifyVariable(method = "getPillars(III)D", at=@At(value="STORE"), ordinal = 2)
    private double raisePillarsNearEntrances(double d, int x, int y, int z) {
        double precise_entrance = retrieveCaveEntranceNoise(x, y, z);

        double modified_value;
        if (precise_entrance < 0.075) {
            modified_value = d - Math.max(-0.6, 5 * (precise_entrance - 0.075));
        } else {
            modified_value = d;
        }

        return modified_value;
    }

    /**
     * Samples f_188905_ on coordinates stretched by 0.75 horizontally and 0.5 vertically, offsets
     * it by 0.37, and adds a height term. h is 0 at y = -10 and rises by 1 every 40 blocks,
     * reaching 1.0 at y = 30. droop_layers adds another 0.37 to this result before clamping it.
     */
    private double retrieveCaveEntranceNoise(int x, int y, int z) {

        double g = 0.37 + NoiseUtils.m_164337_(this.f_188905_, x * 0.75D, y * 0.5D, z * 0.75D, -1, 1);
        double h = (y + 10) / 40.0D;
        return g + Mth.m_14085_(0.3, 0.0, h);
    }

}
