// Stand-in for the skills plug-in that registers the AuraSkills API on a server: skill levels only.
package dev.aurelium.auraskills.api;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import dev.aurelium.auraskills.api.skill.Skill;
import dev.aurelium.auraskills.api.user.SkillsUser;

public final class SkillsPlugin {
    private static final Map<List<Object>, Integer> levels = new ConcurrentHashMap<>();

    public static void enable() {
        AuraSkillsProvider.register(only(AuraSkillsApi.class, "getUser", user ->
                only(SkillsUser.class, "getSkillLevel", skill -> levels.getOrDefault(List.of(user[0], skill[0]), 0))));
    }

    public static void setLevel(UUID player, Skill skill, int level) {
        levels.put(List.of(player, skill), level);
    }

    // An object of that type whose one method answers, while any other throws.
    private static <T> T only(Class<T> type, String method, Function<Object[], Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, called, args) -> {
            if (!called.getName().equals(method)) throw new UnsupportedOperationException(called.getName());
            return answer.apply(args);
        }));
    }
}
