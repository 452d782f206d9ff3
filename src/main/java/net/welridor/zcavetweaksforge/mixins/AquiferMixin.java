/*
 * Retunes the noise-based aquifer by swapping constants in several of its methods and by
 * recomputing terms of its pressure calculation. The calculatePressure handlers pass values
 * through instance fields, so they rely on the order in which the target stores its locals: y is
 * captured at the head, then d, then the int local l before f, then q and s. Every field is a
 * scratch value that the next store in the same call overwrites.
 */
package net.welridor.zcavetweaksforge.mixins;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Aquifer;

import org.apache.commons.lang3.mutable.MutableDouble;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(Aquifer.NoiseBasedAquifer.class)
public abstract class AquiferMixin {

    int dx;
    int dy;
    int dz;

    @Inject(method="computeSubstance", at=@At(value="HEAD"), locals = LocalCapture.CAPTURE_FAILHARD)
    private void capturePosition(int x, int y, int z, double d, double e, CallbackInfoReturnable<BlockState> cir) {
        dx = x;
        dy = y;
        dz = z;
    }

    /**
     * The falloff constant inside similarity changes from 25 to 24.
     */
    @ModifyConstant(method="similarity(II)D", constant = @Constant(doubleValue = 25.0))
    private static double similarityFalloff(double x) {
        return 24.0;
    }

    /**
     * Scratch values shared between the calculatePressure handlers below; each handler reads what
     * an earlier store in the same call left here.
     */
    double pd;
    double pe;
    double pf;
    double pg;
    double ph;
    double pm;
    double pn;
    double po;

    double pp;
    double pq;
    double pr;
    double ps;
    double pt;
    double pu;

    int pj;
    int pl;

    @Inject(method="calculatePressure", at=@At(value="HEAD"), locals = LocalCapture.CAPTURE_FAILHARD)
    private void getJ(int x, int y, int z, MutableDouble mutableDouble, Aquifer.FluidStatus fluidLevel, Aquifer.FluidStatus fluidLevel2, CallbackInfoReturnable<Double> cir) {
        // Keeps the y argument so getE can rebuild e from it.
        pj = y;
    }

    @ModifyVariable(method="calculatePressure", at=@At(value="STORE"), ordinal = 0)
    private double getD(double value) {
        pd = value;
        return value;
    }

    @ModifyVariable(method="calculatePressure", at=@At(value="STORE"), ordinal = 1)
    private double getE(double value) {
        // The stored e is discarded and replaced by y + 0.5 minus the captured d; for example, y =
        // 40 and d = 42.3 give e = -1.8.
        pe = pj+0.5 - pd;
        return pe;
    }

    @ModifyVariable(method="calculatePressure", at=@At(value="STORE"), ordinal = 3)
    private int getL(int value) {
        pl = value;
        return value;
    }

    @ModifyVariable(method="calculatePressure", at=@At(value="STORE"), ordinal = 2)
    private double getF(double value) {
        // The stored value passes through untouched, but pf is set to half of the int local
        // captured by getL; dividing by 2.0 keeps fractions, so 6 gives 3.0 and 5 gives 2.5.
        pf = pl / 2.0;
        return value;
    }

    @ModifyVariable(method="calculatePressure", at=@At(value="STORE"), ordinal = 9)
    private double getQ(double value) {
        // Replaces q with pf minus the size of e; continuing the example, 3.0 - 1.8 = 1.2.
        pq = pf - Math.abs(pe);
        return pq;
    }

    /**
     * Replaces s with a piecewise scaling of q. When e is positive, no offset is added and the
     * result is divided by 1.5 if positive or by 2.5 otherwise. When e is not positive, 3.0 is
     * added first and the divisors are 3.0 and 10.0. Example: e = -1.8 and q = 1.2 give 4.2 / 3.0
     * = 1.4; e = 0.5 and q = -0.3 give -0.3 / 2.5 = -0.12.
     */
    @ModifyVariable(method="calculatePressure", at=@At(value="STORE"), ordinal = 10)
    private double setS(double value) {
        if (pe > 0.0) {
            final double y = 0.0;
            pr = y + pq;
            if (pr > 0.0) {
                final double w = 1.5;
                ps = pr / w;
            } else {
                final double w = 2.5;
                ps = pr / w;
            }
        } else {
            final double y = 3.0;
            pr = y + pq;
            if (pr > 0.0) {
                final double w = 3.0;
                ps = pr / w;
            } else {
                final double w = 10.0;
                ps = pr / w;
            }
        }

        return ps;
    }

    @ModifyVariable(method="calculatePressure", at=@At(value="STORE"), ordinal = 11)
    private double setU(double u) {
        pu = u;
        return pu;
    }

    @ModifyConstant(method = "computeFluid", constant = @Constant(intValue=40))
    private int fluidLevel(int x) {
        return 40;
    }

    /**
     * The fluid threshold in computeFluid rises from 0.67 to 1.25.
     */
    @ModifyConstant(method = "computeFluid", constant = @Constant(doubleValue = 0.67))
    private double fluidThreshold(double x) {
        return 1.25;
    }

    /**
     * The horizontal cell width of 16 becomes 14 here, in gridX, in gridZ and in computeFluid
     * alike, so all four methods keep the same 14-wide horizontal grid.
     */
    @ModifyConstant(method = "computeSubstance", constant = @Constant(intValue = 16))
    private int substanceCellWidth(int x) {
        return 14;
    }

    @ModifyConstant(method = "gridX", constant = @Constant(intValue = 16))
    private int gridXCellWidth(int x) {
        return 14;
    }

    @ModifyConstant(method = "gridZ", constant = @Constant(intValue = 16))
    private int gridZCellWidth(int x) {
        return 14;
    }

    @ModifyConstant(method = "computeFluid", constant = @Constant(intValue = 16))
    private static int fluidCellWidth(int x) {
        return 14;
    }

    @ModifyConstant(method = "computeFluid", constant = @Constant(intValue = 12))
    private static int fluidCellHeight(int x) {
        return 12;
    }

    @ModifyConstant(method = "computeSubstance", constant = @Constant(intValue = 12))
    private int substanceCellHeight(int x) {
        return 12;
    }
}
