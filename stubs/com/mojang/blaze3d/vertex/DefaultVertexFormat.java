// Plain stand-in for Minecraft's DefaultVertexFormat: the formats the mod and the stand-in's render types name.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("position_color", List.of("Position", "Color"));
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity", List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));
    public static final VertexFormat f_85813_ = new VertexFormat("position_color_lightmap", List.of("Position", "Color", "UV2"));
    public static final VertexFormat f_85820_ = new VertexFormat("particle", List.of("Position", "UV0", "Color", "UV2"));
}
