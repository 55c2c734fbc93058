/*
 * Adds a "supreme_sorcerer summon" command with an optional position argument. Both forms call
 * summon, which starts the trial through SupremeTrialManager for the source's player and reports 1
 * or 0.
 */
package com.zaldator.supreme_sorcerer.command;

import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class SupremeCommands {
	private SupremeCommands() {}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.m_82127_("supreme_sorcerer")
				.then(Commands.m_82127_("summon")
						.requires(source -> source.m_230897_() && source.m_6761_(2))
						.executes(context -> summon(context.getSource(), context.getSource().m_81371_()))
						.then(Commands.m_82129_("position", Vec3Argument.m_120841_())
								.executes(context -> summon(context.getSource(),
										Vec3Argument.m_120844_(context, "position")))))
		);
	}

	private static int summon(CommandSourceStack source, Vec3 position) throws CommandSyntaxException {
		ServerPlayer player = source.m_81375_();
		// The command result is 1 only when summonAndStartCommandTrial returns true.
		return SupremeTrialManager.summonAndStartCommandTrial(player, position, false) ? 1 : 0;
	}
}
