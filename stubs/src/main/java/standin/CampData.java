// The stand-in loader's part for camp archaeology: the host's vanilla camp structure, and the
// mod's processor lists and decorated pot patterns read into the start's registries.
package standin;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.DecoratedPotPattern;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

public final class CampData {
	private CampData() {
	}

	static void load(RegistryAccess registries) {
		Registry.register(registries.registryOrCreate(Registries.STRUCTURE),
				Identifier.withDefaultNamespace("abandoned_camp_dappled_forest"), camp());
		ModData.register(registries.registryOrCreate(Registries.PROCESSOR_LIST), "worldgen/processor_list", StructureProcessorList.CODEC);
		ModData.register(registries.registryOrCreate(Registries.DECORATED_POT_PATTERN), "decorated_pot_pattern", DecoratedPotPattern.CODEC);
	}

	/**
	 * The camp: first an 8x3x8 ground piece (soil with air above, a stone hearth, a log seat),
	 * then a 3x3x3 tent frame (four spruce posts) on the ground's far corner.
	 */
	public static Structure camp() {
		Block[] soil = {Blocks.GRASS_BLOCK, Blocks.DIRT, Blocks.COARSE_DIRT, Blocks.GRAVEL};
		List<StructureBlockInfo> ground = new ArrayList<>();
		List<StructureBlockInfo> tent = new ArrayList<>();
		for (int x = 0; x < 8; x++) {
			for (int z = 0; z < 8; z++) {
				ground.add(info(x, 0, z, x == 6 && z == 1 ? Blocks.COBBLESTONE : soil[(x * 3 + z) % 4]));
				ground.add(info(x, 1, z, z == 6 && (x == 1 || x == 2) ? Blocks.SPRUCE_LOG : Blocks.AIR));
				ground.add(info(x, 2, z, Blocks.AIR));
				if (x < 3 && z < 3 && x != 1 && z != 1) {
					tent.add(info(x, 1, z, Blocks.SPRUCE_LOG));
					tent.add(info(x, 2, z, Blocks.SPRUCE_LOG));
				}
			}
		}
		return new Structure(List.of(
				new Structure.Part(new SinglePoolElement(new StructureTemplate(new BlockPos(8, 3, 8), ground)), BlockPos.ZERO),
				new Structure.Part(new SinglePoolElement(new StructureTemplate(new BlockPos(3, 3, 3), tent)), new BlockPos(5, 0, 5))));
	}

	private static StructureBlockInfo info(int x, int y, int z, Block block) {
		return new StructureBlockInfo(new BlockPos(x, y, z), block.defaultBlockState());
	}
}
