package com.pelribex.fluffdeco;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * The "reports" subcommands over the report disclosure and identity kept in FluffDecoSettings.
 * They only read and change the local settings file; nothing is sent anywhere.
 */
final class FluffDecoReports {
    private FluffDecoReports() {
    }

    static LiteralArgumentBuilder<CommandSourceStack> appendCommands(LiteralArgumentBuilder<CommandSourceStack> root) {
        return root.then(Commands.literal("reports")
                .executes(FluffDecoReports::status)
                .then(Commands.literal("accept").executes(FluffDecoReports::accept))
                .then(Commands.literal("forget").executes(FluffDecoReports::forget)));
    }

    private static int status(CommandContext<CommandSourceStack> context) {
        boolean accepted = FluffDecoSettings.reportDisclosureAccepted();
        // Only an existing identity is shown; looking never creates one.
        FluffDecoSettings.ReportIdentity identity = FluffDecoSettings.existingReportIdentity();
        String id = identity == null ? "no report id" : "report id " + identity.userId();
        context.getSource().sendSuccess(() -> Component.literal("FluffDeco reports: disclosure "
                + (accepted ? "accepted" : "not accepted") + ", " + id + "."), false);
        return 1;
    }

    private static int accept(CommandContext<CommandSourceStack> context) {
        FluffDecoSettings.acceptReportDisclosure();
        // Keeps an identity that already exists; the delete token is never printed.
        FluffDecoSettings.ReportIdentity identity = FluffDecoSettings.reportIdentity();
        context.getSource().sendSuccess(() -> Component.literal(
                "FluffDeco reports: disclosure accepted, report id " + identity.userId() + "."), false);
        return 1;
    }

    private static int forget(CommandContext<CommandSourceStack> context) {
        boolean existed = FluffDecoSettings.hasReportIdentity();
        // The disclosure stays accepted; only the id and its delete token are removed.
        FluffDecoSettings.clearReportIdentity();
        context.getSource().sendSuccess(() -> Component.literal(existed
                ? "FluffDeco reports: report id forgotten."
                : "FluffDeco reports: there was no report id to forget."), false);
        return 1;
    }
}
