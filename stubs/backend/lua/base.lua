-- Backend stand-in's Lua component (served zipped by the stand-in): helpers shared by the rules.
g_result = ""

function jsonStr(s)
	return '"' .. string.gsub(s or "", '(["\\])', '\\%1') .. '"'
end

function getFinalResult()
	return g_result
end
